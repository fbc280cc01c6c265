package com.up.tuji.client.push;

import com.up.tuji.client.Tuji;

/**
 * A push payload as parsed by JsonUtils: the alert under "aps", key1 the message type (1000 a
 * broadcast with a link), key2 the link, key5 the account the message is for.
 */
public class APSMessage extends Tuji {

    private APSAlert aps;
    private String key1;
    private String key2;
    private String key5;

    public APSAlert getAps() {
        return aps;
    }

    public String getKey1() {
        return key1;
    }

    public String getKey2() {
        return key2;
    }

    public String getKey5() {
        return key5;
    }
}
