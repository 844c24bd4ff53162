package com.quicksdk.entity;

/** Stand-in for the host SDK's record of the game role; the channel only keeps it. */
public class GameRoleInfo {
}
