package com.torneren.sdk.constants.keys;

/**
 * The comments service's key pair, set by the host from its config before the manager starts.
 */
public class TornerenKeys {

    public static final TornerenKeys INSTANCE = new TornerenKeys();

    private static String privateKey;
    private static String publicKey;

    private TornerenKeys() {}

    public static void setPrivateKey(String privateKey) {
        TornerenKeys.privateKey = privateKey;
    }

    public static void setPublicKey(String publicKey) {
        TornerenKeys.publicKey = publicKey;
    }
}
