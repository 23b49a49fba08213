package com.evlavio.global.utils;

import java.util.Random;

public final class ProbabilityUtils {

    private static final Random random = new Random();

    /** True with the given probability (0 never, 1 or more always). */
    public static boolean isHit(float probability) {
        return probability > 0f && random.nextFloat() < probability;
    }
}
