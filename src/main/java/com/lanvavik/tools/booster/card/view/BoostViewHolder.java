/*
 * Binds a ProgressCard to the boost widget layout. The constructor registers this holder as the
 * BoostView callback and initializes the view. bind resizes the container and starts the progress
 * animation on its first call only, then on each call sets the description, shows or hides the
 * card by progress, and wires one listener to four views.
 */
package com.lanvavik.tools.booster.card.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavik.tools.booster.card.model.CardItem;
import com.lanvavik.tools.booster.card.model.ProgressCard;
import com.miterix.clean.BoostViewInitializer;
import com.miterix.clean.R;
import com.miterix.clean.widget.BoostView;

/**
 * Boost view
 */
public final class BoostViewHolder extends CardViewHolder implements CardBinder, BoostView.Callback {
    private BoostView boostView;
    private TextView junkFilesView;
    private TextView cpuTempDescView;
    private boolean animated;
    private View containerView;
    private View rootView;
    /**
     * Set after the first resize, so later cards' heights are ignored.
     */
    private boolean sizeSet;

    public BoostViewHolder(View view) {
        super(view);
        boostView = null;
        cpuTempDescView = null;
        animated = false;
        containerView = null;
        rootView = null;
        sizeSet = false;
        rootView = view;
        boostView = (BoostView) view.findViewById(R.id.boost_view);
        junkFilesView = (TextView) view.findViewById(R.id.junk_files);
        cpuTempDescView = (TextView) view.findViewById(R.id.cpu_temp_desc);
        containerView = view.findViewById(R.id.container);
        boostView.setCallback(this);
        BoostViewInitializer.initView(boostView);
    }

    @Override
    public void bind(CardItem item) {
        ProgressCard card = (ProgressCard) item;
        // The height is applied on the first bind that finds layout params. For example, a first
        // card with height 300 sets 300, and a later card with 500 leaves it at 300. The cast
        // needs the parent to supply margin layout params.
        if (containerView.getLayoutParams() != null && !sizeSet) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) containerView.getLayoutParams();
            layoutParams.height = card.height;
            containerView.setLayoutParams(layoutParams);
            sizeSet = true;
        }

        // Sets the widget full and animates it from 1.0 to 1.0, on this holder's first bind only.
        if (!animated) {
            boostView.setProgress(1.0F);
            boostView.animateProgress(1.0F, 1.0F);
            animated = true;
        }

        if (cpuTempDescView != null) {
            cpuTempDescView.setText(card.description);
        }

        // Progress below 1.0, including the default 0.0, makes the whole card INVISIBLE while it
        // still takes its space.
        if (card.progress < 1.0f) {
            rootView.setVisibility(View.INVISIBLE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        // One listener serves both texts and both images, so tapping any of them has the same
        // effect.
        cpuTempDescView.setOnClickListener(card.clickListener);
        junkFilesView.setOnClickListener(card.clickListener);
        rootView.findViewById(R.id.junk_files_img).setOnClickListener(card.clickListener);
        rootView.findViewById(R.id.cpu_temp_img).setOnClickListener(card.clickListener);
    }

    @Override
    public void onProgressAnimationEnd() {
    }
}
