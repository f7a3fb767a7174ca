package com.ralnevel;

public final class R {

}
