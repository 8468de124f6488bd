// Stand-in for Matisse's com.zhihu.matisse.MimeType: the kinds of media a picker may offer.
// The picker stand-in offers images only.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    IMAGE;

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }
}
