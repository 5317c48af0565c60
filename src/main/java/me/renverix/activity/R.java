package me.renverix.activity;

public final class R {
}
