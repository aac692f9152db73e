package com.brimevik.brimevikLibv4;

public final class R {
}
