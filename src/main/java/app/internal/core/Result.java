package app.internal.core;

/** A result handed to a ResultCallback. */
public class Result {}
