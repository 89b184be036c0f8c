package com.prinotro.colgate.constants;

/** Shared constants of the app. */
public interface JsonTagConstants {
}
