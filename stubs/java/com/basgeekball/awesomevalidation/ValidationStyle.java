// Stand-in for com.basgeekball:awesome-validation, which no registry here serves: only the style
// that Login_Activity uses.
package com.basgeekball.awesomevalidation;

/**
 * Only TEXT_INPUT_LAYOUT exists here, unlike the library, which also offers BASIC, COLORATION and
 * UNDERLABEL.
 */
public enum ValidationStyle {
    TEXT_INPUT_LAYOUT
}
