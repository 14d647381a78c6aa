// YUV_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D y_tex;
uniform sampler2D u_tex;
uniform sampler2D v_tex;
uniform sampler2D texture_filter1; // blackboard512
uniform sampler2D texture_filter2; // overlaymap
uniform sampler2D texture_filter3; // risemap

// BT.601: Y, U and V planes, with U and V centred on 0.5.
vec3 yuvToRgb(vec2 tc) {
  float y = texture2D(y_tex, tc).r;
  float u = texture2D(u_tex, tc).r - 0.5;
  float v = texture2D(v_tex, tc).r - 0.5;
  return clamp(vec3(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u), 0.0, 1.0);
}

// Per-channel curve: a 256x1 (or taller) map read along its middle row.
vec3 curve(sampler2D map, vec3 c) {
  return vec3(texture2D(map, vec2(c.r, 0.5)).r,
              texture2D(map, vec2(c.g, 0.5)).g,
              texture2D(map, vec2(c.b, 0.5)).b);
}

// Two-dimensional map: x from the first value, y from the second, per channel.
vec3 lookup2(sampler2D map, vec3 a, vec3 b) {
  return vec3(texture2D(map, vec2(a.r, b.r)).r,
              texture2D(map, vec2(a.g, b.g)).g,
              texture2D(map, vec2(a.b, b.b)).b);
}

void main() {
  vec3 c = yuvToRgb(interp_tc);
  vec3 board = texture2D(texture_filter1, interp_tc).rgb;
  c = lookup2(texture_filter2, board, c);
  gl_FragColor = vec4(curve(texture_filter3, c), 1.0);
}
