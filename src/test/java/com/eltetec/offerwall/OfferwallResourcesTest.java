package com.eltetec.offerwall;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Code that uses OfferwallResources' numbers and code that uses R must reach the same resource.
 */
public class OfferwallResourcesTest {

    @Test
    public void everyDefinedResourceHasTheNumberOfOfferwallResources() throws Exception {
        int compared = 0;
        for (Class<?> kind : OfferwallResources.class.getDeclaredClasses()) {
            Class<?> rKind = Class.forName(R.class.getName() + "$" + kind.getSimpleName());
            for (Field field : kind.getDeclaredFields()) {
                Field rField;
                try {
                    rField = rKind.getField(field.getName());
                } catch (NoSuchFieldException notDefined) {
                    continue;
                }
                assertEquals(kind.getSimpleName() + "." + field.getName(), field.getInt(null), rField.getInt(null));
                compared++;
            }
        }
        assertTrue(compared > 200);
    }
}
