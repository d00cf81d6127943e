/*
 * Stand-in for the host program that loads Screen Door; the host itself is not to be had.
 * A node of the host's page tree.
 */
package com.almenix.nfc.api;

public class DNode
{
}
