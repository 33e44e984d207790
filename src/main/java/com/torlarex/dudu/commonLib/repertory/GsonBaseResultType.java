package com.torlarex.dudu.commonLib.repertory;

import com.torlarex.dudu.commonLib.repertory.response.BaseResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The type BaseResult&lt;D&gt; for a data class known only at run time, so that Gson parses the
 * envelope's data into D.
 */
public class GsonBaseResultType<D> implements ParameterizedType {
    private final Class<D> dataClass;

    public GsonBaseResultType(Class<D> dataClass) {
        this.dataClass = dataClass;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{dataClass};
    }

    @Override
    public Type getRawType() {
        return BaseResult.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
