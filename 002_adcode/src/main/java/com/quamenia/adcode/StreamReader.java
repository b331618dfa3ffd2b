/*
 * Defines one operation that reads a DataSource and returns a long, possibly throwing IOException.
 */
package com.quamenia.adcode;

import java.io.IOException;

public interface StreamReader
{
    long read(DataSource response) throws IOException;
}
