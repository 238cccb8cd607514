package common

/**
 * Marks the kinds of shop guide events (input types and item types) that
 * ShopGuideOperation.handleEvent dispatches on.
 */
interface ShopGuideInputType
