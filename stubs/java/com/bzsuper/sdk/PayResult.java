/*
 * Carries only whether the payment went through.
 */
package com.bzsuper.sdk;

/**
 * Stand-in (see BzSDK): the billing's answer to a payment.
 */
public class PayResult {
	public final boolean paid;

	public PayResult(boolean paid) {
		this.paid = paid;
	}
}
