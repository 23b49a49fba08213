/*
 * Reflectively compares, for each nested class of three library R classes, every static int field
 * with the field of the same name in the app's R class of the same nested name. Nested classes
 * with no app counterpart, and fields the app R lacks, are skipped, so only shared names are
 * checked. Each mismatch is collected as "library.type.field". Asserting against the empty list
 * makes a failure report all of them at once.
 */
package com.miterix.clean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hand-written R classes name the app's resource ids: every one the app defines keeps it.
 */
public class ResourceIdsTest {

    @Test
    public void givenRClassesAgreeWithTheAppR() throws Exception {
        List<String> wrong = new ArrayList<String>();
        for (Class<?> given : new Class<?>[]{org.galvalor.sdk.R.class, org.uma.R.class,
                org.galvalor.cpucooler.R.class}) {
            for (Class<?> type : given.getDeclaredClasses()) {
                // Styleable entries are attribute indexes, not resource ids.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                Class<?> app;
                try {
                    // "R$" plus the simple name is the binary name of the app's nested R class,
                    // such as R$id.
                    app = Class.forName("com.miterix.clean.R$" + type.getSimpleName());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                for (Field f : type.getDeclaredFields()) {
                    // Skips non-static members and int[] fields, so only single ids are compared.
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) {
                        continue;
                    }
                    Field mine;
                    try {
                        // getField finds public fields only; a name the app R does not expose is
                        // skipped.
                        mine = app.getField(f.getName());
                    } catch (NoSuchFieldException e) {
                        continue;
                    }
                    // getInt(null) reads the static value; for a static field, no instance is
                    // needed.
                    if (f.getInt(null) != mine.getInt(null)) {
                        wrong.add(given.getName() + "." + type.getSimpleName() + "." + f.getName());
                    }
                }
            }
        }
        assertEquals(Collections.emptyList(), wrong);
    }
}
