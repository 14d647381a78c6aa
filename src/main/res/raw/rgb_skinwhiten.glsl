// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;
uniform sampler2D texture_filter1; // skinwhiten_curves

// Per-channel curve: a 256x1 (or taller) map read along its middle row.
vec3 curve(sampler2D map, vec3 c) {
  return vec3(texture2D(map, vec2(c.r, 0.5)).r,
              texture2D(map, vec2(c.g, 0.5)).g,
              texture2D(map, vec2(c.b, 0.5)).b);
}

void main() {
  vec3 c = texture2D(rgb_tex, interp_tc).rgb;
  gl_FragColor = vec4(curve(texture_filter1, c), 1.0);
}
