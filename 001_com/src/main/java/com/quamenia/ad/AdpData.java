package com.quamenia.ad;

import java.io.Serializable;
import java.util.HashMap;

public class AdpData implements Serializable {
    public HashMap<String, String> adpList = new HashMap<>();
}
