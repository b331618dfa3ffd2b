package com.quamenia.ad;

@SuppressWarnings("serial")
public class ServerError extends NetworkError {
}
