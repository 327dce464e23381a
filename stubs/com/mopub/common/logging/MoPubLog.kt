// Stand-in for the MoPub SDK's log levels (not served here).
package com.mopub.common.logging

class MoPubLog {
    enum class LogLevel { DEBUG }
}
