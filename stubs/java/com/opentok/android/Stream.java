package com.opentok.android;
// Stand-in for the OpenTok SDK's Stream: a token for one published stream.

public class Stream {
}
