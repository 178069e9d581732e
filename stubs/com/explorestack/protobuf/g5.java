/* Stand-in for the ad SDK's protobuf field builder: five repeated fields, null until first filled. */
package com.explorestack.protobuf;

import java.util.List;

public class g5 {
    public List<Object> a;
    public List<Object> b;
    public List<Object> c;
    public List<Object> d;
    public List<Object> e;
}
