package com.solvitia.nsfw;

public final class R {}
