// Stands in for the oaid library's IGetter (com.github.gzuliyujiang.oaid): receives the id or the failure.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
