/*
 * Checks that normalizeTerm maps quarter names in several spellings to terms and keeps term names
 * as they are.
 */
package com.vallato.app

import org.junit.Assert.assertEquals
import org.junit.Test

class TermsTest {
    @Test
    fun quarterNamesBecomeTerms() {
        assertEquals(
            listOf("Term 1", "Term 2", "Term 3", "Term 1"),
            listOf("Quarter 1", "Q2", " q3 ", "Term 1").map { normalizeTerm(it) }
        )
    }
}
