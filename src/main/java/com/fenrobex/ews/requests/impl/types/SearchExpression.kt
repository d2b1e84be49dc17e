/*
 * Models search filters as a sealed tree whose fields are annotated as t:-prefixed XML elements.
 * Equality tests compare a FieldURI or an ExtendedFieldURI against a FieldURIOrConstant, and Or
 * joins two expressions.
 */
package com.fenrobex.ews.requests.impl.types

import com.fenrobex.android.jaxb.library.Annotations.XmlElement

sealed class SearchExpression {

    sealed class IsEqualTo: SearchExpression() {
        data class FieldUri(@field:XmlElement(name = "t:FieldURI")
                       val f1Uri: FieldURI,
                       @field:XmlElement(name = "t:FieldURIOrConstant")
                       val f2Constant: FieldURIOrConstant): IsEqualTo()

        data class ExtendedFieldUri(
                @field:XmlElement(name = "t:ExtendedFieldURI")
                val f1Uri: ExtendedFieldURI,
                @field:XmlElement(name = "t:FieldURIOrConstant")
                val f2Constant: FieldURIOrConstant): IsEqualTo()
    }

    /**
     * Both operands are annotated with the t:IsEqualTo element name, whatever their expression
     * type.
     */
    data class Or(@field:XmlElement(name = "t:IsEqualTo")
                  val f1Expression: SearchExpression,
                  @field:XmlElement(name = "t:IsEqualTo")
                  val f2Expression: SearchExpression
    ): SearchExpression()
}
