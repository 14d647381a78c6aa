// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;
uniform sampler2D texture_filter1; // brannan_process
uniform sampler2D texture_filter2; // brannan_blowout
uniform sampler2D texture_filter3; // brannan_contrast
uniform sampler2D texture_filter4; // brannan_luma
uniform sampler2D texture_filter5; // brannan_screen
const vec3 LUMA = vec3(0.299, 0.587, 0.114);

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
  vec3 c = curve(texture_filter1, soften(interp_tc));
  c = mix(c, c * texture2D(texture_filter2, interp_tc).rgb, 0.5);
  c = curve(texture_filter3, c);
  float l = texture2D(texture_filter4, vec2(dot(c, LUMA), 0.5)).r;
  c = mix(vec3(l), c, 0.7);
  gl_FragColor = vec4(curve(texture_filter5, c), 1.0);
}
