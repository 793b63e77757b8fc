package com.torneren.sdk.constants.keys;

/**
 * The comments service's key pair, set by the host from its config before the manager starts.
 */
public class TornerenKeys {

    public static final TornerenKeys INSTANCE = new TornerenKeys();

    private String privateKey;
    private String publicKey;

    private TornerenKeys() {}

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
