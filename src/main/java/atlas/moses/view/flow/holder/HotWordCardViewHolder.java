/*
 * Card holder for the hot word card: it feeds the card's hot words into an AtlasHotWordsView and
 * handles two taps, both sent to this holder's onClick. The refresh control spins its icon and
 * redraws the view with the next words from the same picker. The search bar opens the app named by
 * the card's package when it is installed, and the card's URL otherwise.
 */
package atlas.moses.view.flow.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import atlas.moses.core.SessionHost;
import atlas.moses.external.R;
import atlas.moses.external.UrlOpener;
import atlas.moses.model.CardData;
import atlas.moses.util.AdViewUtils;
import atlas.moses.view.flow.AtlasCardViewHolder;
import org.interlaken.common.utils.LinkLauncher;
import org.interlaken.common.utils.PackageChecker;
import org.uma.model.ContentInfo;
import org.uma.util.ListUtils;

public final class HotWordCardViewHolder extends AtlasCardViewHolder {

    private ImageView refreshIcon;

    /**
     * Makes one full turn around the icon's center; the constructor sets its duration to 500 ms.
     */
    private RotateAnimation refreshAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF,
            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

    private AtlasHotWordsView hotWordsView;

    private String searchKeyword = "";
    private String searchTargetUrl = "";

    public HotWordCardViewHolder(ViewGroup root, SessionHost settings) {
        super(root, R.layout.atlas_ext_card_hotword, settings);
        hotWordsView = (AtlasHotWordsView) itemView.findViewById(R.id.atlas_hot_word_trends_area);
        hotWordsView.setAtlasContext(this.settings);
        View refreshRoot = itemView.findViewById(R.id.atlas_hot_word_refresh_layout);
        refreshRoot.setOnClickListener(this);
        View searchBar = itemView.findViewById(R.id.atlas_hot_word_search_bar);
        searchBar.setOnClickListener(this);
        setStyle(0);
        refreshAnimation.setDuration(500);
        refreshIcon = (ImageView) itemView.findViewById(R.id.atlas_hot_word_refresh_icon);
    }

    @Override
    public final void onBindData(ContentInfo<?> data) {
        super.onBindData(data);
        // Only CardData content with at least one hot word changes the view and the search target;
        // for any other content, the values from the previous bind stay.
        if (data.content instanceof CardData) {
            CardData cardData = (CardData)data.content;
            if (ListUtils.size(cardData.hotWords) > 0) {
                hotWordsView.setHotwords(cardData.hotWords);
                // setHotwords only loads the words; refresh is the call that puts them on screen.
                hotWordsView.refresh();
                searchKeyword = cardData.packageName;
                searchTargetUrl = cardData.url;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.atlas_hot_word_refresh_layout) {
            if (hotWordsView != null) {
                refreshIcon.startAnimation(refreshAnimation);
                hotWordsView.refresh();
            }
        }
        else if (view.getId() == R.id.atlas_hot_word_search_bar) {
            // With an empty keyword the tap does nothing. Otherwise an installed package is
            // launched. If it is not installed, LinkLauncher.tryOpen is tried first, and
            // UrlOpener.openUrl handles the URL when that returns false.
            if (!TextUtils.isEmpty(searchKeyword)) {
                if (PackageChecker.isInstalled(view.getContext(), searchKeyword)) {
                    AdViewUtils.launchApp(view.getContext(), searchKeyword);
                } else if (!LinkLauncher.tryOpen(view.getContext(), searchTargetUrl)) {
                    UrlOpener.openUrl(view.getContext(), searchTargetUrl);
                }
            }
        }
    }
}
