/*
 * Card view holder that inflates a card layout and looks up a fixed set of optional views by id;
 * every view use is null-checked, so a layout may leave any of them out. bind copies the item's
 * text fields, loads the banner and icon through LoadableDrawables wired to the controller's image
 * loader, and sets the mark, play button and click handlers. Subclasses hook in through
 * initExtraViews (called from this constructor, before their own field initializers run),
 * onBindData (called inside bind before the text is set), createMarkBackground and getMarkText. A
 * click reports to the card cache, posts a TaggedValue event and then calls the session delegate.
 */
package atlas.moses.view.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import atlas.moses.R;
import atlas.moses.core.AtlasSession;
import atlas.moses.core.SessionHost;
import atlas.moses.model.CardData;
import atlas.moses.view.AtlasLayoutArgs;

import com.augeapps.fw.view.BaseViewHolder;

import java.lang.ref.WeakReference;

import org.uma.callback.BitmapLoader;
import org.uma.error.UmaException;
import org.uma.graphics.DrawableUtils;
import org.uma.graphics.drawable.BitmapShaderDrawable;
import org.uma.graphics.iconic.IconicView;
import org.uma.graphics.view.LoadableDrawable;
import org.uma.image.ImageOptions;
import org.uma.model.ContentInfo;
import org.uma.model.TaggedValue;
import org.uma.net.NoOpResultListener;
import org.uma.net.ResultListener;
import org.uma.utils.StringUtils;

public abstract class AtlasCardViewHolder extends BaseViewHolder implements View.OnClickListener {
    private static final ColorMatrix desaturateMatrix = new ColorMatrix();

    static {
        // The matrix keeps 40% of the colour saturation.
        desaturateMatrix.setSaturation(0.4f);
    }

    protected final BitmapLoader loader;
    private final AtlasLayoutArgs layoutArgs;
    public final SessionHost controller;
    public final AtlasSession settings;
    private final float[] colorMatrixValues = new float[20];
    protected View progressBar;

    public ContentInfo<?> data;
    protected View cardBackground;
    protected TextView summary;
    protected TextView category;
    protected TextView title;
    protected TextView footerText;
    protected TextView description;
    public TextView mark;
    public ImageView banner;
    public TextView actionButton;
    protected View playButton;
    public IconicView shareButton;
    public ImageView icon;

    protected int style = 0;

    public void initExtraViews() {

    }

    public AtlasCardViewHolder(ViewGroup parent, int layoutRes, SessionHost controller) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        this.loader = controller.getImageLoader();
        this.layoutArgs = controller.getStyle();
        this.controller = controller;
        this.settings = controller.getSession();

        cardBackground = itemView.findViewById(R.id.atlas_card_bg);
        View shadingContainer = itemView.findViewById(R.id.atlas_shading_container);
        this.progressBar = itemView.findViewById(R.id.atlas_card_progress_bar);
        summary = (TextView) itemView.findViewById(R.id.atlas_card_summary);
        category = (TextView) itemView.findViewById(R.id.atlas_card_category);
        title = (TextView) itemView.findViewById(R.id.atlas_card_title);
        footerText = (TextView) itemView.findViewById(R.id.atlas_card_footer_text);
        description = (TextView) itemView.findViewById(R.id.atlas_card_description);
        mark = (TextView) itemView.findViewById(R.id.atlas_card_mark);
        banner = (ImageView) itemView.findViewById(R.id.atlas_card_banner);
        initExtraViews();
        actionButton = (TextView) itemView.findViewById(R.id.atlas_card_action_button);
        playButton = itemView.findViewById(R.id.atlas_card_play_button);
        shareButton = (IconicView) itemView.findViewById(R.id.atlas_card_share_button);
        icon = (ImageView) itemView.findViewById(R.id.atlas_card_icon);
        // A shading container, if present, gets the text-shading bitmap tiled with REPEAT. Any
        // failure is swallowed, including a ClassCastException when the resource is not a
        // BitmapDrawable, so the card is still built, just without shading.
        if (shadingContainer != null) {
            try {
                Bitmap bitmap = ((BitmapDrawable) itemView.getResources().getDrawable(R.drawable.atlas_card_text_shading)).getBitmap();
                shadingContainer.setBackgroundDrawable(new BitmapShaderDrawable(bitmap, Shader.TileMode.REPEAT));
            } catch (Throwable ignore) {
            }
        }

    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public final void setStyle(int style) {
        this.style = style;
    }

    public void bind(ContentInfo<?> data) {
        // A null item throws an UmaException instead of binding a half-filled card.
        if (data == null) {
            throw new UmaException("Buggy!");
        }

        this.data = data;

        if(progressBar != null){
            // The progress bar is shown on every bind and hidden again by loadCallback once the
            // image load reports a result.
            progressBar.setVisibility(View.VISIBLE);
        }
        itemView.setOnClickListener(this);
        onBindData(data);
        // Text mapping is crossed: title shows subtitle, summary shows description, and the
        // description view shows summary. StringUtils.safeText is used for each value.
        if (title != null)
            title.setText(StringUtils.safeText(data.subtitle));

        if (summary != null)
            summary.setText(StringUtils.safeText(data.description));

        if (footerText != null)
            footerText.setText(StringUtils.safeText(data.label));

        if (description != null)
            description.setText(StringUtils.safeText(data.summary));

        if (footerText != null)
            footerText.setText(StringUtils.safeText(data.label));

        if (actionButton != null)
            actionButton.setText(StringUtils.safeText(data.footnote));

        int scaleMode;
        if (data.content instanceof CardData) {
            scaleMode = ((CardData) data.content).scaleMode;
        } else {
            // Non-card content uses mode 2, which toScaleType maps to FIT_CENTER.
            scaleMode = 2;
        }
        if (this.data != null && shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    controller.getSession();
                    view.getContext();
                    // A share click only reports value 51 to the card cache.
                    controller.getCardCache().onValueChanged(51);
                }
            });
        }

        if (banner != null) {
            LoadableDrawable ld = (LoadableDrawable) banner.getDrawable();
            // A new drawable is created the first time. On rebinds the existing one is reused with
            // the default image reset as its placeholder, so the old picture is not shown while
            // the new source loads.
            if (ld == null) {
                ld = createBannerDrawable(banner.getContext());
            } else {
                ld.setPlaceholder(createDefaultImage(banner.getContext()));
            }
            ld.setScaleType(toScaleType(scaleMode));
            banner.setImageDrawable(ld);
            ld.setSource(data.thumbnail);
        }

        if (icon != null) {
            LoadableDrawable ld = (LoadableDrawable) icon.getDrawable();
            if (ld == null) {
                ld = createBannerDrawable(icon.getContext());
            } else {
                // When reused, the icon gets a plain card-background colour as its placeholder.
                // When new, createBannerDrawable gives it the default image instead.
                ld.setPlaceholder(createPlaceholder(icon.getContext()));
            }
            ld.setScaleType(toScaleType(scaleMode));
            ld.setSource(data.author);

            icon.setImageDrawable(ld);
        }

        if (mark != null) {
            String markText = getMarkText();
            if (!TextUtils.isEmpty(markText)) {
                mark.setVisibility(View.VISIBLE);
                mark.setText(markText);
                mark.setBackground(createMarkBackground(mark.getContext()));
            } else {
                // INVISIBLE rather than GONE keeps the mark's space in the layout. The background
                // is also cleared, so a background from an earlier bind does not stay.
                mark.setVisibility(View.INVISIBLE);
                mark.setBackgroundDrawable(null);
            }
        }

        if (cardBackground != null) {
            cardBackground.setBackgroundDrawable(null);
        }
        if (playButton != null) {
            // Kind 6 shows the play button; every other kind hides it while keeping its space.
            if (data.kind == 6) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onBindData(ContentInfo<?> data) {
        // Kind 20 casts the content to CardData and loads its slider config through the session
        // delegate. Any other content type for this kind throws a ClassCastException.
        if (data.kind == 20) {
            CardData cardContent = (CardData) data.content;
            settings.delegate.loadConfig(itemView.getContext(), cardContent.sliderConfig);
        }
    }

    @Override
    public void onClick(View view) {
        if (data != null) {
            // A click reports value 34 to the card cache and posts event key 100000004 carrying
            // the item and the clicked view. The delegate is called only if settings is non-null.
            controller.getCardCache().onValueChanged(34);
            controller.postEvent(new TaggedValue(100000004, data, view));
            if (settings != null) {
                settings.delegate.bindCardView(data, view);
            }
        }
    }

    protected static boolean isShadingEnabled() {
        return false;
    }

    private LoadableDrawable createBannerDrawable(Context context) {
        Drawable d = createDefaultImage(context);
        LoadableDrawable ld = new LoadableDrawable(d);
        // A corner radius is only applied when it is positive, using the holder's current style.
        if (layoutArgs.cornerRadius > 0) {
            ld.setCornerRadius(layoutArgs.cornerRadius, style);
        }

        ResultListener<Bitmap> loadCallback = this.loadCallback;
        // The drawable keeps the callback and loader only weakly. They stay reachable through this
        // holder's fields while the holder lives.
        ld.listener = new WeakReference<ResultListener<Bitmap>>(loadCallback);
        BitmapLoader loader = AtlasCardViewHolder.this.loader;
        ld.loader = new WeakReference<BitmapLoader>(loader);
        return ld;
    }

    /**
     * Mode 1 maps to FIT_START and 3 to FIT_END. Any other value, including 2, maps to FIT_CENTER.
     */
    private static android.widget.ImageView.ScaleType toScaleType(int scaleMode) {
        ImageView.ScaleType scaleType;
        switch (scaleMode) {
            case 1:
                scaleType = ImageView.ScaleType.FIT_START;
                break;
            case 3:
                scaleType = ImageView.ScaleType.FIT_END;
                break;
            default:
                scaleType = ImageView.ScaleType.FIT_CENTER;
                break;
        }
        return scaleType;
    }

    public Drawable createPlaceholder(Context context) {
        return new ColorDrawable(context.getResources().getColor(R.color.atlas_card_bg));
    }

    public Drawable createDefaultImage(Context context) {
        return DrawableUtils.adaptDrawableDensity(context.getResources().getDrawable(R.drawable.atlas_default_img));
    }

    /**
     * Invoked with the image load result. Whatever the code, it hides the progress bar that bind
     * showed.
     */
    private ResultListener<Bitmap> loadCallback = new NoOpResultListener() {
        @Override
        public final void onResult(int code, Object result) {
            if(progressBar != null){
                progressBar.setVisibility(View.GONE);
            }
            isShadingEnabled();
        }
    };

    private ImageOptions bitmapFilter = new BitmapFilter();

    private final class BitmapFilter implements ImageOptions {

        @Override
        public final Bitmap filter(Bitmap bitmap) {
            if (data != null) {
                AtlasSession session = settings;
            }
            return bitmap;
        }

    }

    /**
     * Releases the banner's LoadableDrawable, if bind installed one.
     */
    @Override
    public void recycle() {
        if (banner != null) {
            LoadableDrawable ld = (LoadableDrawable) banner.getDrawable();
            if (ld != null) {
                ld.release();
            }
        }
    }

    /** this can be overriden by subclass */
    public Drawable createMarkBackground(Context context) {
        return null;
    }

    public String getMarkText() {
        // By default the mark shows the item's link. An empty result hides the mark in bind.
        return data != null ? data.link : null;
    }

}
