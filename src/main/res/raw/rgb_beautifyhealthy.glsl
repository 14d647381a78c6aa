// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;
uniform sampler2D texture_filter1; // healthy_curves
uniform sampler2D texture_filter2; // healthy_mask_1

// Light skin smoothing: average of the pixel and four neighbours two view pixels away.
vec3 soften(vec2 tc) {
  vec2 px = 2.0 / vec2(360.0000, 640.0000);
  vec3 c = texture2D(rgb_tex, tc).rgb;
  vec3 s = c + texture2D(rgb_tex, tc + vec2(px.x, 0.0)).rgb + texture2D(rgb_tex, tc - vec2(px.x, 0.0)).rgb
             + texture2D(rgb_tex, tc + vec2(0.0, px.y)).rgb + texture2D(rgb_tex, tc - vec2(0.0, px.y)).rgb;
  return mix(c, s / 5.0, 0.6);
}

// Per-channel curve: a 256x1 (or taller) map read along its middle row.
vec3 curve(sampler2D map, vec3 c) {
  return vec3(texture2D(map, vec2(c.r, 0.5)).r,
              texture2D(map, vec2(c.g, 0.5)).g,
              texture2D(map, vec2(c.b, 0.5)).b);
}

void main() {
  vec3 c = soften(interp_tc);
  float mask = texture2D(texture_filter2, interp_tc).r;
  gl_FragColor = vec4(mix(c, curve(texture_filter1, c), mask), 1.0);
}
