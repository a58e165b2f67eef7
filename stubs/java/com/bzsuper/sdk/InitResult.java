package com.bzsuper.sdk;

/**
 * Stand-in (see BzSDK): the SDK's answer to init.
 */
public class InitResult {
}
