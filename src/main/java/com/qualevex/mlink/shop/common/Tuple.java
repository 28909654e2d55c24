package com.qualevex.mlink.shop.common;

/**
 * 값 세 개의 묶음 (A, B, C).
 */
public class Tuple<A, B, C> {

	private final A a;
	private final B b;
	private final C c;

	public Tuple(A a, B b, C c) {
		this.a = a;
		this.b = b;
		this.c = c;
	}

	public A getA() {
		return a;
	}

	public B getB() {
		return b;
	}

	public C getC() {
		return c;
	}
}
