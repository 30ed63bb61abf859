/*
 * Builds a ViewModel by reflection. It scans the public constructors of the requested class and
 * calls the first one whose single parameter type accepts the stored model object.
 */
package com.dalvatia.handwriter.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;

/**
 * Creates a ViewModel through its one-argument constructor that takes the given model.
 */
public class FontsFactory implements ViewModelProvider.Factory {
    private final Object model;

    public FontsFactory(Object model) {
        this.model = model;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        for (Constructor<?> constructor : modelClass.getConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            // isInstance also accepts the model's supertypes and interfaces. getConstructors has
            // no fixed order, so if several constructors match, which one is used is not fixed.
            if (parameters.length == 1 && parameters[0].isInstance(model)) {
                try {
                    return modelClass.cast(constructor.newInstance(model));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create " + modelClass.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException(modelClass.getName() + " takes no " + model.getClass().getName());
    }
}
