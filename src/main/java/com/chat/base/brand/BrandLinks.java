/*
 * Builds legal and report page URLs by taking a path from the current brand profile's legal
 * section and appending it to BrandRuntime's web base URL. Each call goes through
 * BrandRuntime.current, so these methods depend on BrandRuntime.install having run first.
 */
package com.chat.base.brand;

import kotlin.text.StringsKt;

public final class BrandLinks {
    public static final BrandLinks INSTANCE = new BrandLinks();

    private BrandLinks() {
    }

    public static String privacyPolicyUrl() {
        return INSTANCE.resolve(BrandRuntime.INSTANCE.current().getLegal().getPrivacyPolicyPath());
    }

    public static String userAgreementUrl() {
        return INSTANCE.resolve(BrandRuntime.INSTANCE.current().getLegal().getUserAgreementPath());
    }

    public static String virtualPropAgreementUrl() {
        return INSTANCE.resolve(BrandRuntime.INSTANCE.current().getLegal().getVirtualPropAgreementPath());
    }

    public static String sdkInfoUrl() {
        return INSTANCE.resolve(BrandRuntime.INSTANCE.current().getLegal().getSdkInfoPath());
    }

    public static String reportUrl() {
        return INSTANCE.resolve(BrandRuntime.INSTANCE.current().getLegal().getReportPath());
    }

    /**
     * Only whitespace is trimmed from the path, because trimStart is given no characters. The base
     * already ends in a slash, so a path "privacy.html" on a base ending "/web/" gives
     * ".../web/privacy.html".
     */
    private String resolve(String path) {
        return BrandRuntime.INSTANCE.currentWebBaseUrl()
                + StringsKt.trimStart(StringsKt.trim(path).toString(), new char[]{});
    }
}
