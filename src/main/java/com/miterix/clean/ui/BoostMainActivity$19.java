package com.miterix.clean.ui;

import java.util.ArrayList;

import atlas.moses.core.AtlasSession;

import com.miterix.clean.whitelist.ResultCallback;

final class BoostMainActivity$19 implements ResultCallback {
    final /* synthetic */ BoostMainActivity activity;

    BoostMainActivity$19(BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        // The result must be an AtlasSession, or this throws ClassCastException.
        AtlasSession atlasSession = (AtlasSession) obj;
        ArrayList arrayList = new ArrayList();
        // The new list goes through access$2700 and the session is refreshed before cardListView
        // receives the list.
        BoostMainActivity.access$2700(this.activity, arrayList);
        atlasSession.dataController.refresh();
        this.activity.cardListView.setCards(arrayList);
    }
}
