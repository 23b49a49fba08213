package com.lanvavik.tools.booster.card;

public final class CardStyles {
    public static final int DEFAULT = 0;
}
