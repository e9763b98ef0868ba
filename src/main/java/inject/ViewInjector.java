package inject;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the {@link InjectView} fields of a screen with the views of its layout, by field name:
 * tbAction is looked up as id tb_action, rlContentMain as rl_content_main.
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    /**
     * Injects the fields of target and of its super classes from the views under root. A field
     * whose id is not in the app or not in the layout is left as it is.
     */
    public static void inject(Object target, View root) {
        Context context = root.getContext();
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(InjectView.class)) {
                    continue;
                }
                int id = context.getResources().getIdentifier(idName(field.getName()), "id", context.getPackageName());
                if (id == 0) {
                    continue;
                }
                View view = root.findViewById(id);
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }

    /** tbAction -> tb_action */
    static String idName(String fieldName) {
        StringBuilder name = new StringBuilder();
        for (char c : fieldName.toCharArray()) {
            if (Character.isUpperCase(c)) {
                name.append('_').append(Character.toLowerCase(c));
            } else {
                name.append(c);
            }
        }
        return name.toString();
    }
}
