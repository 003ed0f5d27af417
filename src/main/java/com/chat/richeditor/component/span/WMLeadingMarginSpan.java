package com.chat.richeditor.component.span;

import android.text.style.LeadingMarginSpan;

/**
 * Leading-margin span of the rich editor (list bullets and similar paragraph marks).
 */
public interface WMLeadingMarginSpan extends LeadingMarginSpan {
}
