// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;
uniform sampler2D texture_filter1; // fairy_tale (colour lookup table)

// 512x512 colour lookup table of 8x8 tiles, 64 levels of blue.
vec3 lut(sampler2D table, vec3 c) {
  float b = c.b * 63.0;
  vec2 tile1 = vec2(mod(floor(b), 8.0), floor(floor(b) / 8.0));
  vec2 tile2 = vec2(mod(ceil(b), 8.0), floor(ceil(b) / 8.0));
  vec2 inner = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;
  vec3 c1 = texture2D(table, tile1 * 0.125 + inner).rgb;
  vec3 c2 = texture2D(table, tile2 * 0.125 + inner).rgb;
  return mix(c1, c2, fract(b));
}

void main() {
  vec3 c = texture2D(rgb_tex, interp_tc).rgb;
  gl_FragColor = vec4(lut(texture_filter1, c), 1.0);
}
