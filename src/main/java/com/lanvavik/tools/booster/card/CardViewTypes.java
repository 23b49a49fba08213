package com.lanvavik.tools.booster.card;

public final class CardViewTypes {
    public static final int TITLE_SUMMARY = 2;
}
