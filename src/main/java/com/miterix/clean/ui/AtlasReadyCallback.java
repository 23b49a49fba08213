package com.miterix.clean.ui;

import java.util.ArrayList;

import atlas.moses.core.AtlasSession;

import atlas.moses.core.Callback;

final class AtlasReadyCallback implements Callback<Object> {
    final BoostMainActivity activity;

    AtlasReadyCallback(BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        // The result must be an AtlasSession, or this throws ClassCastException.
        AtlasSession atlasSession = (AtlasSession) obj;
        ArrayList arrayList = new ArrayList();
        // The new list goes through addResultCards and the session is refreshed before the flow
        // receives the list.
        this.activity.addResultCards(arrayList);
        atlasSession.dataController.takeCards();
        this.activity.infoFlow.setCards(arrayList);
    }
}
