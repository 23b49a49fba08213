package com.miterix.clean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The hand-written R classes name the app's resource ids: every one the app defines keeps it.
 */
public class ResourceIdsTest {

    @Test
    public void givenRClassesAgreeWithTheAppR() throws Exception {
        for (Class<?> given : new Class<?>[]{org.galvalor.sdk.R.class, org.uma.R.class,
                org.galvalor.cpucooler.R.class}) {
            for (Class<?> type : given.getDeclaredClasses()) {
                Class<?> app;
                try {
                    app = Class.forName("com.miterix.clean.R$" + type.getSimpleName());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                for (Field f : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) {
                        continue;
                    }
                    Field mine;
                    try {
                        mine = app.getField(f.getName());
                    } catch (NoSuchFieldException e) {
                        continue;
                    }
                    assertEquals(given.getName() + "." + type.getSimpleName() + "." + f.getName(),
                            f.getInt(null), mine.getInt(null));
                }
            }
        }
    }
}
