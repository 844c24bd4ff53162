package com.quicksdk.ex;

/** Stand-in for the host SDK's names of the steps where a channel error can happen. */
public enum ExNode {
    INIT, LOGIN, EXIT
}
