/*
 * Lists the two export formats a caller may pick: Default and Metastock.
 */
package com.portfolio;

public enum ExportFormat {

    Default, Metastock,

}
