package com.mojang.serialization;

import java.util.Map;

// Stand-in for DataFixerUpper's DynamicOps: how a codec builds and reads values of one format T.
public interface DynamicOps<T> {
    T createString(String value);

    T createInt(int value);

    T createMap(Map<String, T> map);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Map<String, T>> getMap(T input);
}
