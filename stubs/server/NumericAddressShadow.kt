/*
 * Stands in for the device's check of numeric host addresses (libcore.net.InetAddressUtils
 * .parseNumericAddressNoThrow, behind android.net.InetAddresses.isNumericAddress), which
 * Robolectric's own shadow answers by resolving the name, so that every host that resolves
 * counts as an IP. The OSS SDK takes its IP-endpoint branch on that answer and then fails for
 * want of ClientConfiguration.ipWithHeader; on a device only an IP literal is numeric, and a host
 * such as localhost gets the SDK's CNAME-style upload that the server stand-in serves.
 * Registered through `shadows=` in src/test/resources/robolectric.properties.
 */
package stubs.server

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.InetAddress

/**
 * Counts a host as numeric only if it matches a dotted IPv4 or colon-bearing pattern and then
 * resolves. Any other name gives null.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
class NumericAddressShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun parseNumericAddressNoThrow(address: String?): InetAddress? {
            if (address == null) return null
            val literal = Regex("""\d{1,3}(\.\d{1,3}){3}""").matches(address) ||
                (':' in address && Regex("""\[?[0-9A-Fa-f:.]+(%\w+)?]?""").matches(address))
            return if (literal) runCatching { InetAddress.getByName(address) }.getOrNull() else null
        }
    }
}
