package com.prinotro.colgate.manager;

/** Header helper; callers only hold a reference to it. */
public class HeaderManager {
}
