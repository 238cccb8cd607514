package com.dortemex.android.lib.http.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

import logging.Logger2;

public class IPV4DNS implements Dns {
    @Override
    public List<InetAddress> lookup(String host) {
        if (host != null) {
            try {
                List<InetAddress> result = new ArrayList<>();
                // A lookup failure here ends in the catch below and returns an empty list.
                InetAddress[] addresses = InetAddress.getAllByName(host);
                for (InetAddress address : addresses) {
                    // IPv4 addresses are moved to the front of the list
                    if (address instanceof Inet4Address) {
                        Logger2.i("add ipv4 first place");
                        // Each IPv4 address is inserted at index 0, so IPv4 comes first in reverse
                        // order: [v4a, v6, v4b] becomes [v4b, v4a, v6].
                        result.add(0, address);
                    } else {
                        result.add(address);
                    }
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        } else {
            Logger2.e("IPV4DNS", "host is null");
            return null;
        }
    }
}
