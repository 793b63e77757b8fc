// Stand-in: PubMatic SDK's OM video measurement listener (not served by any registry); no members are called.
package com.pubmatic.sdk.common;

public interface e_2 {
}
