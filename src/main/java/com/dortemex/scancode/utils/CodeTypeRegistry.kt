package com.dortemex.scancode.utils

import com.dortemex.scancode.config.ScanCodeAlgorithm
import com.dortemex.scancode.config.ScanCodeType

/**
 * Which code types each algorithm reads (both scanners map the same thirteen formats; typed input
 * is no format), and the check of a configuration's types against them.
 */
object CodeTypeRegistry {

    class ValidationResult(val isValid: Boolean, val message: String, val supportedTypes: List<String>)

    fun getSupportedCodeTypes(algorithm: ScanCodeAlgorithm): List<String> =
        ScanCodeType.values().filter { it != ScanCodeType.MANUAL_INPUT }.map { it.name }

    fun validateCodeTypes(codeTypes: List<String>, algorithm: ScanCodeAlgorithm): ValidationResult {
        val supported = getSupportedCodeTypes(algorithm)
        val unsupported = codeTypes.filter { it !in supported }
        return if (unsupported.isEmpty()) {
            ValidationResult(true, "", codeTypes)
        } else {
            ValidationResult(false, "${algorithm.description}不支持的码类型: ${unsupported.joinToString(", ")}", codeTypes - unsupported.toSet())
        }
    }
}
