// Stand-in for FlexLM's FlexlmConstants (not served by any registry): the program implements it but reads
// none of its constants.
package com.macrovision.flexlm;

public interface FlexlmConstants {
}
