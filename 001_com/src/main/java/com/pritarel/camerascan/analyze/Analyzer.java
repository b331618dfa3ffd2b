package com.pritarel.camerascan.analyze;

import com.pritarel.camerascan.AnalyzeResult;

/** Decodes one camera preview frame (NV21, width x height); null when it holds nothing. */
public interface Analyzer<T> {
    AnalyzeResult<T> analyze(byte[] nv21, int width, int height);
}
